package com.altador.search;

import androidx.appcompat.app.AppCompatActivity;

public class SearchResultListActivity extends AppCompatActivity {
}
