/*
 * Declares a Retrofit GET of one path under the service's endpoint, parsed into
 * VentureConfigsResponse and delivered through an Observable.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.data.api.model.ventureconfigs.VentureConfigsResponse;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

interface VentureConfigsService {

  @GET("/{path}")
  Observable<VentureConfigsResponse> listVentureConfigs(@Path("path") String path);
}
