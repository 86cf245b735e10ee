// Stand-in for the QUIC hints of the Cronet engine (not served).
package quic

import http.HostPort

class QuicOptions internal constructor(internal val hints: List<HostPort>)
