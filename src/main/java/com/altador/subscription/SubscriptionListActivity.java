package com.altador.subscription;

import androidx.appcompat.app.AppCompatActivity;

public class SubscriptionListActivity extends AppCompatActivity {
}
