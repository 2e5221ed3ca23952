/*
 * Shop details from the login reply. Each getter returns an empty string instead of null, so
 * callers can use the values without null checks even when a field is absent.
 */
package com.ixvovo.carrefour.store.model;

public class ShopInfo {
  private String brand_name;
  private String company_name;
  private String redeem_code;
  private String shop_id;
  private String shop_name;

  public String getBrandName() {
    return brand_name != null ? brand_name : "";
  }

  public String getCompanyName() {
    return company_name != null ? company_name : "";
  }

  public String getRedeemCode() {
    return redeem_code != null ? redeem_code : "";
  }

  public String getShopId() {
    return shop_id != null ? shop_id : "";
  }

  public String getShopName() {
    return shop_name != null ? shop_name : "";
  }
}
