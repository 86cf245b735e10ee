// Stand-in for the connection pool of the Knet QUIC library (not served); only carried by http.Chain.Helpers.
package net.pool

class ConnectionPool
