package com.obrinex.fraud.ecpm;

import java.io.Serializable;

/**
 * An ad slot of a user layer of the ecpm config.
 */
public class UserLayerAdBean implements Serializable {

}
