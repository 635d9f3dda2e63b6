/*
 * Every field is a String, including prices and totals, and all start null.
 */
package app.model;

/** One message of a chat: text, image, product or order. */
public class ChatMessage {
    public String createDate, id, chatId, text, imageUrl, type, productId, productTitle, productImage,
            productPrice, orderId, orderName, orderTotal, variantId, sender;
}
