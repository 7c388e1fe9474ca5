/*
 * Two Material 3 Scaffold screens. ScaffoldExample builds everything inline: a top bar with menu
 * and favorite icons, a bottom bar with three icon actions and a docked floating button, a
 * screen-level floating button and padded body text. App assembles a similar layout from lambdas
 * stored on a singleton object and is the screen shown by the preview in MainActivity. Scaffold
 * hands the space the bars take to its content lambda as innerPadding, which the example applies
 * so its text stays clear of them.
 */
package com.zaldazo.idogwatchdroid

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScaffoldExample() {
    // A count that the screen-level floating button increments; each increment is a state write
    // that schedules recomposition.
    var text by remember { mutableIntStateOf(0) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("iDogWatch")
                },
                navigationIcon = {
                    IconButton(onClick = { }) {
                        Icon(Icons.Filled.Menu,
                            contentDescription = "Menu")
                    }
                },
                actions = {
                    IconButton(onClick = {}) {
                        Icon(
                            Icons.Filled.Favorite,
                            contentDescription = "Favorite"
                        )
                    }
                   }
            )
        },
        bottomBar = {
            BottomAppBar(
                actions = {
                    IconButton(onClick = { }) {
                        Icon(Icons.Filled.Check, contentDescription = "Localized description")
                        }
                    IconButton(onClick = { }) {
                        Icon(
                            Icons.Filled.Edit,
                            contentDescription = "Localized description",
                        )
                    }
                    IconButton(onClick = { }) {
                        Icon(
                            Icons.Filled.Add,
                            contentDescription = "Localized description",
                        )
                    }
                    },
                floatingActionButton = {
                    FloatingActionButton(
                        onClick = { },
                        containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                        elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation()
                    ) {
                        // This button is docked in the bottom bar and takes the bar's own FAB
                        // color and elevation; its empty handler leaves taps without effect.
                        Icon(Icons.Filled.Add, "Localized description")
                        }
                    }
                     )
                    },
        floatingActionButton = {
            FloatingActionButton(onClick = { text++ }) {
                // Of all the buttons on this screen, only this one has a handler that changes
                // state; the menu, favorite and bottom-bar icons have empty handlers.
                Icon(Icons.Default.Add, contentDescription = "Add")
    }
                               },
        content = { innerPadding ->
            Text(
                modifier = Modifier.padding(innerPadding),
                text = "Example of a scaffold with a bottom app bar.")
    })
}

/**
 * The app's Scaffold screen, built from the parts kept in ComposableSingletonsScaffoldKt.
 */
@Composable
fun App() {
    // Only the floating action button is built inline, and its onClick is empty; the bars and the
    // body come from the stored lambdas.
    Scaffold(
        topBar = ComposableSingletonsScaffoldKt.topAppBar,
        bottomBar = ComposableSingletonsScaffoldKt.bottomAppBar,
        floatingActionButton = {
            FloatingActionButton(onClick = { }, content = ComposableSingletonsScaffoldKt.addIcon)
        },
        content = ComposableSingletonsScaffoldKt.scaffoldContent
    )
}
