package com.braretra.manager.dto;

public class RecommendDto extends BaseDto{
    /* 사용자 이름 */
    public String userName;
    /* 사용자 ID */
    public String userId;
    /* 마스킹 처리된 사용자 ID */
    public String userIdMask;

    /**
     * Fields start empty rather than null, so reading them needs no null check.
     */
    public RecommendDto() {
        super();
        this.userName = "";
        this.userId = "";
        this.userIdMask = "";
    }
}
