package com.vallaria.ad.confusion;

public class NativeAdInteractionListener {
}
