package com.braretra.manager.datamanager.network.parser.model;

/**
 * Holds one Stamp, returned as the same instance. It is null until setStamp runs.
 */
public class MyStampDetail extends BaseBean {
    /**
     * 스탬프 대상 상세 정보
     */
    private Stamp stamp = null;

    /**
     * 스탬프 대상 상세 정보
     * 
     * @return Stamp
     */
    public Stamp getStamp() {
        return stamp;
    }

    /**
     * 스탬프 대상 상세 정보
     * 
     * @param stamp
     *            stamp
     */
    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }

}
