/*
 * Pairs a card number with a crypto_key string, both nullable and set only through their setters,
 * repeating two MemberCertificate fields as a standalone result.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * 휴대폰 간편결제 카드번호, 암호화 키를 받아옴.
 *
 */
public class MyMobileCard extends BaseBean {

	private String card_no = null;
	private String crypto_key = null;

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCrypto_key() {
		return crypto_key;
	}

	public void setCrypto_key(String crypto_key) {
		this.crypto_key = crypto_key;
	}
}
