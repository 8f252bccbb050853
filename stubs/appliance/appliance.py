#!/usr/bin/python3
"""Stand-in for the appliance that the module commands: its state, kept in one folder.

The folder is named by APPLIANCE_STATE (the launcher sets a default under target/). It holds
state.json (which nodes are up, clusters, products, versions, container states, NTP server,
network settings, arrays, symacl ids), nodes/<address>/ (each node's own root: var/symapi, var/log,
tmp, ...), smas/ (the server's /opt/emc/SMAS) and pcli.log (the changes pcli made).

  appliance.py load FILE   replace state.json with FILE (JSON)
  appliance.py nodes       keep a port-22 listener on every node address the state marks up, and
                           a VASA provider process (vp ADDRESS) on every VASA node that is up
  appliance.py vp ADDRESS  the VASA provider of a node while it is up: its pid is in the node's
                           /opt/vp/vp.pid; on SIGHUP it rereads the node's vp.conf and records
                           the values it read in pcli.log
"""
import json
import os
import signal
import socket
import subprocess
import sys
import time

NODES = {
    "203.0.113.1": "MGMT-0", "203.0.113.3": "MGMT-1",
    "203.0.113.5": "SE-MGMT-0", "203.0.113.6": "SE-MGMT-1",
    "203.0.113.7": "SE-TOOLS-0", "203.0.113.8": "SE-TOOLS-1",
    "203.0.113.11": "UNISPHERE",
    "203.0.113.17": "SERVICEA-0", "203.0.113.18": "SERVICEA-1",
    "203.0.113.21": "SERVICEB-0", "203.0.113.22": "SERVICEB-1",
    "203.0.113.27": "VASA-0", "203.0.113.28": "VASA-1",
    "203.0.113.29": "VASA-DB-0", "203.0.113.30": "VASA-DB-1",
}
VASA = ("203.0.113.27", "203.0.113.28")


def state_dir():
    return os.environ["APPLIANCE_STATE"]


def load():
    with open(os.path.join(state_dir(), "state.json")) as f:
        return json.load(f)


def save(state):
    path = os.path.join(state_dir(), "state.json")
    with open(path + ".new", "w") as f:
        json.dump(state, f, indent=2)
    os.replace(path + ".new", path)


def node_addr():
    """The address of the node this tool runs on (ssh sets NODE_ADDR)."""
    return os.environ.get("NODE_ADDR", "203.0.113.11")


def node_root(addr):
    root = os.path.join(state_dir(), "nodes", addr)
    os.makedirs(root, exist_ok=True)
    return root


def log_change(line):
    with open(os.path.join(state_dir(), "pcli.log"), "a") as f:
        f.write(line + "\n")


def is_up(addr):
    return addr in load().get("up", [])


def vasa_provider(addr):
    pid_file = os.path.join(node_root(addr), "opt/vp/vp.pid")

    def reload(*_):
        with open(os.path.join(node_root(addr), "opt/vp/config/vp.conf")) as f:
            log_change("%s VP reload %s" % (NODES[addr], " ".join(line.strip() for line in f if "=" in line)))

    signal.signal(signal.SIGHUP, reload)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit())
    os.makedirs(os.path.dirname(pid_file), exist_ok=True)
    with open(pid_file, "w") as f:
        f.write(str(os.getpid()))
    parent = os.getppid()
    try:
        while os.getppid() == parent:
            time.sleep(0.2)
    finally:
        os.remove(pid_file)


def keep_listeners():
    sockets = {}
    providers = {}
    while True:
        try:
            up = set(load().get("up", []))
        except (OSError, ValueError):
            up = set(sockets)
        for addr in NODES:
            if addr in up and addr not in sockets:
                s = socket.socket()
                s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
                s.bind((addr, 22))
                s.listen(64)
                s.setblocking(False)
                sockets[addr] = s
            elif addr not in up and addr in sockets:
                sockets.pop(addr).close()
            if addr in VASA and addr in up and (addr not in providers or providers[addr].poll() is not None):
                providers[addr] = subprocess.Popen([sys.executable, os.path.abspath(__file__), "vp", addr])
            elif addr in VASA and addr not in up and addr in providers:
                providers.pop(addr).terminate()
        for s in sockets.values():
            try:
                while True:
                    s.accept()[0].close()
            except BlockingIOError:
                pass
        time.sleep(0.1)


if __name__ == "__main__":
    if sys.argv[1] == "load":
        with open(sys.argv[2]) as f:
            save(json.load(f))
    elif sys.argv[1] == "nodes":
        keep_listeners()
    elif sys.argv[1] == "vp":
        vasa_provider(sys.argv[2])
