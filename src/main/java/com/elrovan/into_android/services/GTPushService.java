/*
 * Registers the push SDK's PushService under an app-owned subclass without changing its behavior.
 */
package com.elrovan.into_android.services;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
}
