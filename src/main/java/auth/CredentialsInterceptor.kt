package auth

import com.google.auth.Credentials
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import java.net.URI

/**
 * Adds the credentials' request headers (the OAuth bearer token) to every call on the channel.
 */
class CredentialsInterceptor(private val credentials: Credentials) : ClientInterceptor {

    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>,
        callOptions: CallOptions,
        next: Channel
    ): ClientCall<ReqT, RespT> {
        return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            override fun start(responseListener: Listener<RespT>, headers: Metadata) {
                val uri = URI("https://" + next.authority() + "/" + method.serviceName)
                credentials.getRequestMetadata(uri)?.forEach { (name, values) ->
                    val key = Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER)
                    values.forEach { headers.put(key, it) }
                }
                super.start(responseListener, headers)
            }
        }
    }
}
