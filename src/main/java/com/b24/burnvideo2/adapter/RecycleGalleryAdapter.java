/*
 * Declares an empty public class with no fields or methods.
 */
package com.b24.burnvideo2.adapter;

public class RecycleGalleryAdapter {}
