package com.dalrevex.clearmaster.bean;

import java.io.Serializable;

/**
 * The clean config's "newUserActiveBackstageConfig" block; nothing reads its fields.
 */
public class NewUserActiveReportBean implements Serializable {
}
