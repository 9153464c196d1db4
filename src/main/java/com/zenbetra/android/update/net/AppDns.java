/*
 * Implements OkHttp's Dns by handing each hostname to Dns.SYSTEM, so a lookup fails with
 * UnknownHostException exactly when the system lookup does.
 */
package com.zenbetra.android.update.net;

import com.squareup.okhttp.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The resolver set on every OkHttp client of the app; it hands each lookup to the system resolver.
 */
public class AppDns implements Dns {

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    return Dns.SYSTEM.lookup(hostname);
  }
}
