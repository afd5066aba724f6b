package com.braretra.manager.dto;

/**
 * 첫화면 동영상 기능
 */
public class FirstVideoDto extends BaseDto {
    /**
     * All three fields default to "" rather than null.
     */
    public String title = ""; //	동영상 제목
    public String youtube_id = ""; //	유튜브 아이디
    public String contents= ""; // 	컨텐츠

}
