/*
 * Value wrapper for a nullable product id, with equality, hashing and toString taken from that id
 * alone, and two null ids counted as equal.
 */
package unnamed;

public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductData) {
            ProductData that = (ProductData) obj;
            Integer num = this.productId;
            if (num == null) {
                Integer num2 = that.productId;
                return num2 == null;
            } else {
                return num.equals(that.productId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Integer num = this.productId;
        // A null id hashes to 1000003 itself; any other id is xored with it, so id 0 gives 1000003
        // ^ 0 = 1000003 as well.
        return 1000003 ^ (num == null ? 0 : num.hashCode());
    }

    @Override
    public String toString() {
        // A null id prints as "ProductData{productId=null}".
        return "ProductData{productId=" + this.productId + "}";
    }
}
