// Stand-in for the Google Cloud Speech server (speech.googleapis.com) and its OAuth token, which can't be had here:
// an in-process gRPC channel whose StreamingRecognize call answers, once the client has sent all its audio, with one
// final result whose transcript is a marked note of how much audio came in (there is no recognizer).
package com.google.cloud.speech.v1;

import com.google.auth.oauth2.AccessToken;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpeechStandIn {
    private static final ExecutorService SERVER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SpeechStandIn");
        thread.setDaemon(true);
        return thread;
    });

    private SpeechStandIn() {
    }

    /** Stands in for the token Google's OAuth server would grant: good for one hour. */
    public static AccessToken accessToken() {
        return new AccessToken("speech-stand-in", new Date(System.currentTimeMillis() + 3600_000L));
    }

    /** Stands in for the channel to speech.googleapis.com:443. */
    public static Channel channel() {
        return new Channel() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions options) {
                return new StreamingRecognizeCall<>(method);
            }

            @Override
            public String authority() {
                return "speech.googleapis.com";
            }
        };
    }

    private static final class StreamingRecognizeCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
        private final MethodDescriptor<ReqT, RespT> method;
        private final boolean streamingRecognize;
        private Listener<RespT> listener;
        private int sampleRate;
        private long audioBytes;
        private boolean closed;

        StreamingRecognizeCall(MethodDescriptor<ReqT, RespT> method) {
            this.method = method;
            streamingRecognize = method.getFullMethodName()
                    .equals(SpeechGrpc.getStreamingRecognizeMethod().getFullMethodName());
        }

        @Override
        public void start(Listener<RespT> responseListener, Metadata headers) {
            listener = responseListener;
            // Only StreamingRecognize is answered; any other method, such as Recognize, closes
            // with UNIMPLEMENTED here, while the real Speech service serves it.
            if (!streamingRecognize) {
                close(Status.UNIMPLEMENTED.withDescription(method.getFullMethodName()));
            }
        }

        @Override
        public void request(int numMessages) {
        }

        @Override
        public synchronized void sendMessage(ReqT message) {
            if (!streamingRecognize) {
                return;
            }
            StreamingRecognizeRequest request = (StreamingRecognizeRequest) message;
            if (request.hasStreamingConfig()) {
                sampleRate = request.getStreamingConfig().getConfig().getSampleRateHertz();
            }
            audioBytes += request.getAudioContent().size();
        }

        @Override
        public synchronized void halfClose() {
            if (!streamingRecognize) {
                return;
            }
            double seconds = sampleRate > 0 ? audioBytes / (2.0 * sampleRate) : 0;
            StreamingRecognizeResponse response = StreamingRecognizeResponse.newBuilder()
                    .addResults(StreamingRecognitionResult.newBuilder()
                            .setIsFinal(true)
                            .addAlternatives(SpeechRecognitionAlternative.newBuilder()
                                    .setTranscript(String.format(Locale.ROOT, "[speech stand-in: %.1f s of audio]", seconds))))
                    .build();
            @SuppressWarnings("unchecked")
            RespT answer = (RespT) response;
            SERVER.execute(() -> {
                if (!closed) {
                    listener.onMessage(answer);
                }
            });
            close(Status.OK);
        }

        @Override
        public void cancel(String message, Throwable cause) {
            close(Status.CANCELLED.withDescription(message).withCause(cause));
        }

        private void close(Status status) {
            SERVER.execute(() -> {
                if (!closed) {
                    closed = true;
                    listener.onClose(status, new Metadata());
                }
            });
        }
    }
}
