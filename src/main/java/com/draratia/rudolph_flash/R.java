package com.draratia.rudolph_flash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static final class attr {
    public static final int adSize=0x7f010000;
    public static final int adSizes=0x7f010001;
    public static final int adUnitId=0x7f010002;
  }
  public static final class color {
    public static final int colorAccent=0x7f020000;
    public static final int colorPrimary=0x7f020001;
    public static final int colorPrimaryDark=0x7f020002;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f030000;
    public static final int activity_vertical_margin=0x7f030001;
  }
  public static final class drawable {
    public static final int light_off=0x7f040000;
    public static final int light_on=0x7f040001;
  }
  public static final class id {
    public static final int ad_view=0x7f050000;
    public static final int container=0x7f050001;
    public static final int crash_reporting_present=0x7f050002;
    public static final int light_btn=0x7f050003;
    public static final int rudolph_img_off=0x7f050004;
    public static final int rudolph_img_on=0x7f050005;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f060000;
  }
  public static final class layout {
    public static final int activity_main=0x7f070000;
  }
  public static final class mipmap {
    public static final int ic_launcher=0x7f080000;
  }
  public static final class raw {
    public static final int bgm=0x7f090000;
  }
  public static final class string {
    public static final int app_name=0x7f0a0000;
    public static final int backkey_msg=0x7f0a0001;
    public static final int banner_ad_unit_id=0x7f0a0002;
    public static final int camera_permission_msg=0x7f0a0003;
    public static final int common_google_play_services_unknown_issue=0x7f0a0004;
    public static final int default_web_client_id=0x7f0a0005;
    public static final int firebase_database_url=0x7f0a0006;
    public static final int ga_trackingId=0x7f0a0007;
    public static final int gcm_defaultSenderId=0x7f0a0008;
    public static final int google_api_key=0x7f0a0009;
    public static final int google_app_id=0x7f0a000a;
    public static final int google_crash_reporting_api_key=0x7f0a000b;
    public static final int google_storage_bucket=0x7f0a000c;
    public static final int project_id=0x7f0a000d;
    public static final int s1=0x7f0a000e;
    public static final int s2=0x7f0a000f;
    public static final int s3=0x7f0a0010;
    public static final int s4=0x7f0a0011;
    public static final int s5=0x7f0a0012;
    public static final int s6=0x7f0a0013;
    public static final int s7=0x7f0a0014;
  }
  public static final class style {
    public static final int AppTheme=0x7f0b0000;
    public static final int Theme_IAPTheme=0x7f0b0001;
  }
  public static final class styleable {
    /**  Attributes that can be used with a AdsAttrs.
      <p>Includes the following attributes:</p>
      <table>
      <colgroup align="left" />
      <colgroup align="left" />
      <tr><th>Attribute</th><th>Description</th></tr>
      <tr><td><code>{@link #AdsAttrs_adSize com.draratia.rudolph_flash:adSize}</code></td><td></td></tr>
      <tr><td><code>{@link #AdsAttrs_adSizes com.draratia.rudolph_flash:adSizes}</code></td><td></td></tr>
      <tr><td><code>{@link #AdsAttrs_adUnitId com.draratia.rudolph_flash:adUnitId}</code></td><td></td></tr>
      </table>
      @see #AdsAttrs_adSize
      @see #AdsAttrs_adSizes
      @see #AdsAttrs_adUnitId
     */
    public static final int[] AdsAttrs={
      0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
      <p>This symbol is the offset where the {@link com.draratia.rudolph_flash.R.attr#adSize}
      attribute's value can be found in the {@link #AdsAttrs} array.
    */
    public static final int AdsAttrs_adSize=0;
    /**
      <p>This symbol is the offset where the {@link com.draratia.rudolph_flash.R.attr#adSizes}
      attribute's value can be found in the {@link #AdsAttrs} array.
    */
    public static final int AdsAttrs_adSizes=1;
    /**
      <p>This symbol is the offset where the {@link com.draratia.rudolph_flash.R.attr#adUnitId}
      attribute's value can be found in the {@link #AdsAttrs} array.
    */
    public static final int AdsAttrs_adUnitId=2;
  };
  public static final class xml {
    public static final int global_tracker=0x7f0d0000;
  }
}
