/*
 * Declares store and order access: listing StoreProduct entries, creating or updating an order,
 * and reading the Subscription and a PurchaseStatus. Each result is typed by the Result argument
 * of the continuation.
 */
package app.data.repository;

import age.verification.Result;

import app.model.PurchaseStatus;
import app.model.StoreProduct;
import app.model.Subscription;

import continuation.f_2;

import java.util.List;

import yo.l_2;
import yo.m_2;

public interface OrderRepository {
    @m_2
    Object getProducts(@l_2 f_2<? super Result<? extends List<StoreProduct>>> ccontinuation);

    /**
     * createOrder and updateOrder take the same eight parameters in the same order, and both
     * produce a Long.
     */
    @m_2
    Object createOrder(@m_2 String orderId, @l_2 String productId, @l_2 String adType, @l_2 String userId, long videoStart, @l_2 String productType, @l_2 String paymentToken, @l_2 f_2<? super Result<Long>> ccontinuation);

    @m_2
    Object updateOrder(@m_2 String orderId, @l_2 String productId, @l_2 String adType, @l_2 String userId, long videoStart, @l_2 String productType, @l_2 String paymentToken, @l_2 f_2<? super Result<Long>> ccontinuation);

    @m_2
    Object getSubscription(@l_2 f_2<? super Result<Subscription>> ccontinuation);

    @m_2
    Object getPurchaseStatus(long availableBalance, @l_2 f_2<? super Result<? extends PurchaseStatus>> ccontinuation);
}
