package com.vallaria.yoyoplat.util;

public class SignUtil {
}
