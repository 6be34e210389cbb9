// Stand-in for Google Play Billing: named only as a type by the history adapters.
package com.android.billingclient.api;

public final class SkuDetails {
}
