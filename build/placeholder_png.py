#!/usr/bin/env python3
"""Writes plain one-colour placeholder PNGs: placeholder_png.py OUT_DIR NAME [NAME ...].
The colour comes from the name, so different pieces of art (and a control's states) look apart."""
import sys, zlib, struct, hashlib, os

def png(path, rgb, w=32, h=32):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for name in sys.argv[2:]:
    d = hashlib.md5(name.encode()).digest()
    rgb = [64 + d[0] % 160, 64 + d[1] % 160, 64 + d[2] % 160]
    png(os.path.join(out, name + '.png'), rgb)
