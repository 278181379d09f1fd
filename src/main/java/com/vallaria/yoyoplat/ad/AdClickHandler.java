package com.vallaria.yoyoplat.ad;

public class AdClickHandler {
}
