package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * PUSH 수신동의 Bean
 * 
 */
public class PushInfo extends BaseBean {
    /**
     * 서비스 정보 리스트
     */
    private ArrayList<ServiceTerms> svcRes = null;
    
    /**
     * PUSH 동의 정보 리스트
     */
    private ArrayList<PushAgreeTerms> pushRes = null;

    /**
     * @return the svcRes
     */
    public ArrayList<ServiceTerms> getSvcRes() {
        // Both lists are returned without copying and stay null until set. An empty list and an
        // unset list are distinct states.
        return svcRes;
    }

    /**
     * @param svcRes the svcRes to set
     */
    public void setSvcRes(ArrayList<ServiceTerms> svcRes) {
        this.svcRes = svcRes;
    }

    /**
     * @return the pushRes
     */
    public ArrayList<PushAgreeTerms> getPushRes() {
        return pushRes;
    }

    /**
     * @param pushRes the pushRes to set
     */
    public void setPushRes(ArrayList<PushAgreeTerms> pushRes) {
        this.pushRes = pushRes;
    }
    
    
}
