package com.vallaria.yoyoplat.widget;

public class AbstractCountDownTimer {
}
