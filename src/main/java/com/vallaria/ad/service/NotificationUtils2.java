package com.vallaria.ad.service;

public class NotificationUtils2 {
}
