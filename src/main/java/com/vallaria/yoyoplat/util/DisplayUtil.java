package com.vallaria.yoyoplat.util;

public class DisplayUtil {
}
