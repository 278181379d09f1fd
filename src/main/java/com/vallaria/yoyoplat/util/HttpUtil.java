package com.vallaria.yoyoplat.util;

public class HttpUtil {
}
