package com.mivorio.dev623845.app678862;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public final void a(f_2 builder)
	{
		// Prefer ARGB_8888, four bytes per pixel, over lower-depth formats.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
