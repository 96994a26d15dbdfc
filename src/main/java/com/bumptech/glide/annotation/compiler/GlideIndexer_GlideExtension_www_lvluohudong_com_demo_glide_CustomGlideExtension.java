/*
 * Records CustomGlideExtension in an @Index annotation so Glide's annotation processor can find
 * it.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    extensions = "www.lvluohudong.com.demo.glide.CustomGlideExtension"
)
public class GlideIndexer_GlideExtension_www_lvluohudong_com_demo_glide_CustomGlideExtension {
}
