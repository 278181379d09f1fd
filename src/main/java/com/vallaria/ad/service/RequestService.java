package com.vallaria.ad.service;

public class RequestService {
}
