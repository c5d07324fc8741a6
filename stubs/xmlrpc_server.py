# XML-RPC peer for the README's example: Python's own SimpleXMLRPCServer on 127.0.0.1, port from argv[1].
import sys
from xmlrpc.server import SimpleXMLRPCRequestHandler, SimpleXMLRPCServer


class AnyPathHandler(SimpleXMLRPCRequestHandler):
    # Http sends the absolute URL as the request path, so every path is served.
    rpc_paths = ()


server = SimpleXMLRPCServer(("127.0.0.1", int(sys.argv[1])), requestHandler=AnyPathHandler)
server.register_introspection_functions()
server.register_function(str.upper, "upper")
server.serve_forever()
