/*
 * Maps a ProductBean to and from a greenDAO text column through the bean's own JSON writer and
 * parser.
 */
package com.lanravo.apps.android.base.db;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a ProductBean in a text column as its JSON (toJSONStr / parseJSON).
 */
public class ProductConverter implements PropertyConverter<ProductBean, String> {
    @Override
    public ProductBean convertToEntityProperty(String databaseValue) {
        // Null stays null in both directions, so no bean is built for a null column.
        if (databaseValue == null) return null;
        ProductBean product = new ProductBean();
        product.parseJSON(databaseValue);
        return product;
    }

    @Override
    public String convertToDatabaseValue(ProductBean entityProperty) {
        return entityProperty == null ? null : entityProperty.toJSONStr();
    }
}
