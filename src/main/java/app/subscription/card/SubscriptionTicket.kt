package app.subscription.card

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.model.BillingPeriod
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.resources.R.string as StringIds
import app.theme.ZenvarexThemeTokens
import app.theme.card
import app.theme.cardBody
import app.theme.cardTitle
import app.theme.shapes

/** A product as a ticket: its title and its price per billing period. */
@Composable
fun SubscriptionTicket(
    modifier: Modifier = Modifier,
    product: StoreProductDetail,
    isUpDowngrade: Boolean,
) {
    val period = when (product.productType) {
        BillingPeriod.YEARLY -> stringResource(StringIds.subscriptionPerYear)
        else -> stringResource(StringIds.subscriptionPerMonth)
    }
    Column(
        modifier = modifier
            .border(1.dp, ZenvarexThemeTokens.colors.border, shapes.card)
            .background(ZenvarexThemeTokens.colors.cardBackground, shapes.card)
            .padding(16.dp),
    ) {
        Text(text = product.title, style = ZenvarexThemeTokens.typography.cardTitle)
        Spacer(Modifier.height(8.dp))
        Text(text = "${product.formattedPrice} / $period", style = ZenvarexThemeTokens.typography.cardBody)
        if (isUpDowngrade) {
            Spacer(Modifier.height(4.dp))
            Text(text = stringResource(StringIds.subscriptionChangeAtRenewal), style = ZenvarexThemeTokens.typography.cardBody)
        }
    }
}

/** The terms of a subscription before it is bought or changed, with the button that buys it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionTermAndConditionBottomSheet(
    selectedProduct: StoreProductDetail,
    isUpDowngrade: Boolean,
    onDismissRequest: () -> Unit,
    onPurchase: () -> Unit,
    onOpenTerms: () -> Unit = {},
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
            SubscriptionTicket(modifier = Modifier.fillMaxWidth(), product = selectedProduct, isUpDowngrade = isUpDowngrade)
            Spacer(Modifier.height(16.dp))
            Text(text = stringResource(StringIds.subscriptionTermsAgreement), style = ZenvarexThemeTokens.typography.cardBody)
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(StringIds.subscriptionTermsLink),
                modifier = Modifier.clickable(onClick = onOpenTerms),
                textDecoration = TextDecoration.Underline,
                style = ZenvarexThemeTokens.typography.cardBody,
            )
            Spacer(Modifier.height(20.dp))
            Button(modifier = Modifier.fillMaxWidth(), onClick = onPurchase) {
                Text(text = stringResource(if (isUpDowngrade) StringIds.subscriptionChangePlan else StringIds.subscriptionSubscribe))
            }
        }
    }
}

/** The user's plan; an ended one is drawn faded. */
@Composable
fun SubscriptionPlanCard(product: StoreProductDetail, isActive: Boolean) {
    SubscriptionTicket(modifier = Modifier.fillMaxWidth().alpha(if (isActive) 1f else 0.4f), product = product, isUpDowngrade = false)
}
