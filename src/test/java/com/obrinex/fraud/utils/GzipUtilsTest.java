package com.obrinex.fraud.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GzipUtilsTest {

    @Test
    public void plainDataComesBackUnchanged() throws Exception {
        byte[] plain = "{\"resp_data\":1}".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, GzipUtils.decompress(plain));
    }
}
