package com.vallaria.ad.sigmob;

public class SigmobFactory {
}
