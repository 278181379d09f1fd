package com.vallaria.yoyoplat.util;

public class PackageChecker {
}
