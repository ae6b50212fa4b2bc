/*
 * Memberless activity; the splash tests expect it as the launch target.
 */
package com.torvenex.imagecompressor.imageconverter.reducephotosize.ui

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
