package com.altador.setting;

import androidx.appcompat.app.AppCompatActivity;

public class FAQActivity extends AppCompatActivity {
}
