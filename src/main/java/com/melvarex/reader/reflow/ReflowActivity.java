package com.melvarex.reader.reflow;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The article reading screen; the text-to-speech notification buttons open it.
 */
public class ReflowActivity extends AppCompatActivity {
}
