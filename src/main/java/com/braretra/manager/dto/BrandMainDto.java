/*
 * Holds two brand list packages, favorites and all brands, each created empty on first access
 * through its getter.
 */
package com.braretra.manager.dto;

public class BrandMainDto extends BaseDto {

	private BrandListPackageDto favoriteBrandListPackage = null;
	private BrandListPackageDto brandListPackage = null;

	/**
	 * Creating the package here keeps callers from handling null; through BaseDto.equals this
	 * getter also runs during comparison.
	 */
	public BrandListPackageDto getFavoriteBrandListPackage() {
		if (this.favoriteBrandListPackage == null)
			this.favoriteBrandListPackage = new BrandListPackageDto();
		return this.favoriteBrandListPackage;
	}

	public void setFavoriteBrandListPackage(BrandListPackageDto dto) {
		this.favoriteBrandListPackage = dto;
	}

	/**
	 * Lazily created like the favorites package; setting null makes the next call create a fresh
	 * empty package.
	 */
	public BrandListPackageDto getBrandListPackage() {
		if (this.brandListPackage == null)
			this.brandListPackage = new BrandListPackageDto();
		return this.brandListPackage;
	}

	public void setBrandListPackage(BrandListPackageDto dto) {
		this.brandListPackage = dto;
	}
}
