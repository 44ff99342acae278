/*
 * Declares no methods; GoodsView only stores the instance it receives from the builder.
 */
package com.lanravo.apps.android.base.ui.goods;

public abstract interface IGoodParamsCallback
{
}
