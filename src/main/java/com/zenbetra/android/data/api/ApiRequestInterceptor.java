/*
 * Adds Basic authorization, fixed client identification headers and, when a language was given, a
 * setLang query parameter to every Retrofit request it is attached to. OkHttpService also reuses
 * its authorization value for requests it builds by hand.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.data.db.entity.Language;
import com.squareup.okhttp.Credentials;

import retrofit.RequestInterceptor;

final class ApiRequestInterceptor implements RequestInterceptor {


  private static final String AUTH_USERNAME = "<username>";
  private static final String AUTH_PASSWORD = "<password>";

  /**
   * Computed once per instance from the constant credentials, so every request through this
   * interceptor carries the same header value.
   */
  private final String authorizationValue = Credentials.basic(AUTH_USERNAME, AUTH_PASSWORD);

  private final String requestLanguageIso2Code;

  ApiRequestInterceptor(Language requestLanguage) {

    // A null language leaves the code null, and intercept then adds no setLang parameter.
    if (requestLanguage != null) {
      this.requestLanguageIso2Code = requestLanguage.getIso2Code();
    } else {
      this.requestLanguageIso2Code = null;
    }
  }


  @Override
  public void intercept(RequestInterceptor.RequestFacade request) {
    request.addHeader("Authorization", this.authorizationValue);

    request.addHeader("User-Agent", "motorhub_app");
    request.addHeader("Version", "5.6.2");
    request.addHeader("mobile_device_id", "fake_device_id");
    if (requestLanguageIso2Code != null) {
      request.addQueryParam("setLang", requestLanguageIso2Code);
    }

  }
  String getAuthorizationValue() {
    return this.authorizationValue;
  }
}
