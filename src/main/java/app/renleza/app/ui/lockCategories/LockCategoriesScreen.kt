/*
 * Builds a screen where locked categories are shown for three media kinds. It reads the selected
 * kind from the view model and picks that kind's list from its categories map. Tapping a tab calls
 * changeCategoryType, and tapping a row calls onCategoryClicked with the category's id and lock
 * flag. All state lives in the view model, and the screen only draws what it holds.
 */
package app.renleza.app.ui.lockCategories

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.renleza.app.R
import app.renleza.app.domain.entities.media.Category
import app.renleza.app.ui.components.CinemaPrimeAppBar
import app.renleza.app.ui.theme.listTabsColor
import app.renleza.app.ui.theme.primary
import org.koin.androidx.compose.koinViewModel

@Composable
fun LockCategoriesScreen(navController: NavController) {
    val model: LockCategoriesViewModel = koinViewModel()
    Scaffold(
        topBar = { CinemaPrimeAppBar("Locked Categories", navController) }
    ) {
        // Reading intValue during composition subscribes this scope, so any change to the index
        // redraws both the tab colours and the list.
        val selectedTab = model.currentSelectedIndex

        Box(Modifier.padding(it)) {
            Column {
                Row(Modifier.fillMaxWidth().padding(8.dp).clip(RoundedCornerShape(24.dp))) {
                    CategoryTypeTab(Modifier.weight(1f / 3f), selectedTab.intValue == 0, stringResource(R.string.live)) {
                        model.changeCategoryType(0)
                    }
                    CategoryTypeTab(Modifier.weight(1f / 3f), selectedTab.intValue == 1, stringResource(R.string.movies)) {
                        model.changeCategoryType(1)
                    }
                    CategoryTypeTab(Modifier.weight(1f / 3f), selectedTab.intValue == 2, stringResource(R.string.series)) {
                        model.changeCategoryType(2)
                    }
                }
                // Index 0 maps to the "live" key and 1 to "movie"; any other value, including 2,
                // falls to "series". A missing key yields an empty list, so the LazyColumn draws
                // no rows.
                val currentCategories =
                    when (selectedTab.intValue) {
                        0 -> model.categories.collectAsState().value["live"] ?: listOf()
                        1 -> model.categories.collectAsState().value["movie"] ?: listOf()
                        else -> model.categories.collectAsState().value["series"] ?: listOf()
                    }
                LazyColumn {
                    // Keying rows by category id keeps each row's identity when the list changes;
                    // ids must be unique within one list, since LazyColumn rejects duplicate keys.
                    items(currentCategories.size, key = { currentCategories[it].id }) { index ->
                        CategoryTab(currentCategories[index]) { id, isLocked ->
                            model.onCategoryClicked(id, isLocked)
                        }
                    }
                }
            }
        }
    }
}

/**
 * One tab cell of fixed 60dp height whose width comes from the caller's modifier, here a one-third
 * weight each; background and text colour switch together on isSelected.
 */
@Composable
fun CategoryTypeTab(externalModifier: Modifier, isSelected: Boolean, title: String, onClick: () -> Unit) {
    Box(
        externalModifier
            .height(60.dp)
            .background(if (isSelected) primary else listTabsColor)
            .clickable { onClick() }
    ) {
        Text(
            title,
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) Color.White else Color.LightGray
        )
    }
}

/**
 * One category row showing the name and a lock or unlock icon chosen by isLocked; the click passes
 * the flag as drawn, leaving the response to the caller.
 */
@Composable
fun CategoryTab(category: Category, onClick: (Int, Boolean) -> Unit) {
    // Padding before background leaves an uncoloured outer margin, and clickable comes after the
    // inner padding, so it is chained on the area inside that padding.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth().height(80.dp).padding(horizontal = 8.dp, vertical = 4.dp)
            .background(listTabsColor).padding(horizontal = 8.dp).clickable {
                onClick(category.id, category.isLocked)
            },
    ) {
        Text(category.name)
        if (category.isLocked) Image(painterResource(R.drawable.lock), null)
        else Image(painterResource(R.drawable.unlock), null)
    }
}
