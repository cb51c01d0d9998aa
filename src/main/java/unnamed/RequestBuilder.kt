/*
 * Mutable builder for an outgoing request: the URL, method, headers, body, execution job and
 * attributes can be set in any order, and build() turns them into OutgoingRequestData. takeFrom
 * copies another builder's method, body, body type, URL, headers and attributes into this one.
 * takeFromWithExecution does the same and also adopts the other builder's execution job. The body
 * type and the engine capabilities live in the attribute store under fixed keys.
 */
package unnamed

public class RequestBuilder : MessageBuilder {
    public val url: RequestUrlBuilder = RequestUrlBuilder()

    public var method: HttpMethodValue = HttpMethodValue.DEFAULT

    override val headers: HeaderValuesBuilder = HeaderValuesBuilder(9)

    public var body: Any = EmptyPayload.DEFAULT

    public var executionContext: ExecutionJob = ExecutionJobs.create()

    public val attributes: AttributeStore = AttributeStore()

    public fun build(): OutgoingRequestData {
        val builtUrl = url.build()
        val headersCopy = this.headers.build()
        // build fails with IllegalStateException, naming the body in the message, whenever body is
        // not a PayloadBase.
        val bodyArgument = body as? PayloadBase
            ?: throw IllegalStateException("No request transformation found: $body")
        return OutgoingRequestData(
            builtUrl,
            this.method,
            headersCopy,
            bodyArgument,
            this.executionContext,
            this.attributes,
        )
    }

    /**
     * Passing null removes the key, so a body type left from an earlier copy does not stay behind.
     */
    public fun setTypeInfo(typeInfo: BodyTypeInfo?) {
        if (typeInfo != null) {
            attributes.put(RequestKeys.BODY_TYPE, typeInfo)
        } else {
            attributes.backingMap().remove(RequestKeys.BODY_TYPE)
        }
    }

    public fun addCapability(
        key: EngineCapability,
        capability: Any,
    ) {
        // The capability map is created only on first use and then reused, so later calls add to
        // the same map and a repeated key replaces the earlier capability.
        @Suppress("UNCHECKED_CAST")
        (attributes.computeIfAbsent(EngineKeys.CAPABILITIES, DefaultValueFactory(27)) as MutableMap<Any, Any>)[key] = capability
    }

    public fun takeFrom(
        builder: RequestBuilder,
    ) {
        this.method = builder.method
        this.body = builder.body
        this.setTypeInfo(builder.attributes.getOrNull(RequestKeys.BODY_TYPE) as BodyTypeInfo?)

        UrlBuilders.takeFrom(this.url, builder.url)
        this.url.updatePathSegments(this.url.pathSegments)
        HeaderBuilders.appendAll(this.headers, builder.headers)

        // Keys are copied into a list before the loop so the source map is not iterated while
        // entries are put. Source attributes overwrite any entry with the same key in this
        // builder, including the body type set above.
        for (key in builder.attributes.backingMap().keys.toList()) {
            @Suppress("UNCHECKED_CAST")
            this.attributes.put(key as TypedKey<Any>, builder.attributes.get(key))
        }
    }

    /**
     * takeFrom never touches executionContext, so the job has to be copied separately here.
     */
    public fun takeFromWithExecution(builder: RequestBuilder) {
        this.executionContext = builder.executionContext
        this.takeFrom(builder)
    }
}
