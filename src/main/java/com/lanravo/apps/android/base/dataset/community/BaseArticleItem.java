package com.lanravo.apps.android.base.dataset.community;

import java.io.Serializable;

/**
 * One block of an article's content: a swiper of pictures, a picture, a text or a link.
 */
public abstract class BaseArticleItem implements Serializable {
}
