#!/usr/bin/env bash
# Stand-in for the app's data server, which can't be had here: serves the files beside this
# script (vip_message.txt and the league tables in leagues/, by index from 0) on 127.0.0.1 with
# Python's static file server. The port, 8642 unless given, is the one in the app's
# data_server string resource.
cd "$(dirname "$0")" && exec python3 -m http.server "${1:-8642}" --bind 127.0.0.1
