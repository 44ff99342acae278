/*
 * Lets greenDAO store a ProductBean column as a JSON string, using the bean's own parseJSON and
 * toJSONStr.
 */
package com.lanravo.apps.android.base.extended.converter;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ProductBeanConverter implements PropertyConverter<ProductBean, String> {

    @Override
    public ProductBean convertToEntityProperty(String databaseValue) {
        return fromJSON(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(ProductBean entityProperty) {
        return toJSON(entityProperty);
    }

    /**
     * Always returns a new non-null bean. A null entity is stored as "{}" and so reads back as a
     * bean, not null.
     */
    public ProductBean fromJSON(String property) {
        ProductBean bean = new ProductBean();
        bean.parseJSON(property);
        return bean;
    }

    public String toJSON(ProductBean bean) {
        return bean == null ? "{}" : bean.toJSONStr();
    }
}
