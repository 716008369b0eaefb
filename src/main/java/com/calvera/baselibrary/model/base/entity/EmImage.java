package com.calvera.baselibrary.model.base.entity;

/**
 * 内嵌在其他实体中的图片(如用户头像)：与 Image 相同，各规格对应的地址
 */
public class EmImage extends Image {
}
