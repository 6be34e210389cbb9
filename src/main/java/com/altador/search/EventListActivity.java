package com.altador.search;

import androidx.appcompat.app.AppCompatActivity;

public class EventListActivity extends AppCompatActivity {
}
