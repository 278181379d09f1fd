/*
 * Exposes one requery EntityModel named "default" that registers only CleanEvent's type. The
 * private constructor stops instantiation.
 */
package com.dalrevex.clearmaster.model;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models {

    public static final EntityModel DEFAULT =
            new EntityModelBuilder("default")
                    .addType(CleanEvent.$TYPE)
                    .build();

    private Models(){
    }
}
